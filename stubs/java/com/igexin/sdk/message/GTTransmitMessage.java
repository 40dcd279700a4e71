// Stand-in for the Getui push SDK's transmission message (com.igexin.sdk.message), which no registry serves.
package com.igexin.sdk.message;

/** A transparent ("transmission") push: its payload and the ids that feedback names. */
public class GTTransmitMessage {
    private final String taskId;
    private final String messageId;
    private final String clientId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, String clientId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.clientId = clientId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getClientId() {
        return clientId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
