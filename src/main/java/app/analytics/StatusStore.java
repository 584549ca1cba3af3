/*
 * Stores boolean flags by numeric key and also receives SDK configs.
 */
package app.analytics;

public interface StatusStore extends ConfigConsumer {
    void setStatus(long key, boolean value);
}
