/*
 * Functional callback that takes any number of arguments of any type.
 */
package app.net.api;

@FunctionalInterface
public interface VarargsConsumer {
    void accept(Object... args);
}
