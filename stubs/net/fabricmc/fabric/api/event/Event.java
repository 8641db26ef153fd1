// Fabric API Event 的替身：保存监听器，invoker 依次调用它们
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /**
     * Fabric creates events through EventFactory, not a public constructor.
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    // 只带一个参数的事件
    public static <A> Event<Consumer<A>> of() {
        return new Event<>(listeners -> value -> listeners.forEach(listener -> listener.accept(value)));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
