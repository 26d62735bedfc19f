// Stand-in for Mojang's brigadier: the error a command fails with.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final transient Message rawMessage;

    public CommandSyntaxException(String message) {
        this(() -> message);
    }

    public CommandSyntaxException(Message message) {
        super(message.getString());
        this.rawMessage = message;
    }

    public Message getRawMessage() {
        return rawMessage;
    }

    @Override
    public String getMessage() {
        return rawMessage.getString();
    }
}
