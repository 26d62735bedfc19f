/*
 * Registers the offering menu type under the biomestarters namespace through a deferred register,
 * which takes effect only once register() has been given an event bus.
 */
package org.lantara.biomestarters.core;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.lantara.biomestarters.ui.OfferingMenu;

public class MenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = 
        DeferredRegister.create(BuiltInRegistries.MENU, "biomestarters");

    public static final Supplier<MenuType<OfferingMenu>> OFFERING_MENU = MENUS.register("offering_menu",
    () -> IMenuTypeExtension.create(OfferingMenu::new));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }

}
