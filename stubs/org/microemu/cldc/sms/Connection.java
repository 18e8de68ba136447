/*
 * Stand-in for the phone's SMS service, which MicroEmulator's Connector finds for "sms://"
 * addresses under this name. There is no SMS service here: every send is refused, so no purchase
 * is ever paid.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    protected String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name.substring("sms://".length());
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            public void setPayloadText(String text) {
            }
        };
    }

    public void send(Message message) throws IOException {
        throw new IOException("no SMS service for " + address);
    }

    public void close() {
    }
}
