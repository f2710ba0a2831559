/*
 * Declares getter and setter pairs for six values of a message thread: person name, person UUID,
 * last message, person picture, an unread-messages flag and a long timestamp.
 */
package io.realm;

public interface MessageThreadRealmProxyInterface {
    public String realmGet$personName();
    public void realmSet$personName(String value);
    public String realmGet$personUUID();
    public void realmSet$personUUID(String value);
    public String realmGet$lastMessage();
    public void realmSet$lastMessage(String value);
    public String realmGet$personPicture();
    public void realmSet$personPicture(String value);
    public boolean realmGet$hasUnreadMessages();
    public void realmSet$hasUnreadMessages(boolean value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
