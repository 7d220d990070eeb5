package com.dalsaria.euthenia.util.lazy;

/**
 * 可用于代替单例模式，依照第一次调用再实例化的加载方式
 * <p>
 * 代理工厂产生实例的方式，由Lazy内部控制，外部获取/得到实例
 * <p>
 * 降低了外部代码对于单例模式的使用复杂程度，同时，懒加载执行
 */
public class Lazy<T> {

    /**
     * 是否是线程安全的,主要针对多线程初始化单例，避免重复创建
     */
    private boolean threadSafe = true;
    private Provider<T> provider;
    private volatile T value;

    public Lazy(boolean isThreadSafe, Provider<T> provider) {
        this.threadSafe = isThreadSafe;
        this.provider = provider;
    }

    public Lazy(Provider<T> provider) {
        this(true, provider);
    }

    public T get() {
        return threadSafe ? getSynchronized() : getUnsynchronized();
    }

    /**
     * Double-checked locking: the second read inside the lock stops two threads from both calling
     * create. The field is volatile, so a thread that sees it set also sees the whole object.
     */
    private T getSynchronized() {
        T v = value;
        // A provider that returns null is called again on every get, since null means not yet
        // created.
        if (v == null) {
            synchronized (this) {
                v = value;
                if (v == null) {
                    v = provider.create();
                    value = v;
                }
            }
        }
        return v;
    }

    /**
     * Without a lock, concurrent callers may each call create and one result overwrites the other.
     */
    private T getUnsynchronized() {
        T v = value;
        if (v == null) {
            v = provider.create();
            value = v;
        }
        return v;
    }

    public interface Provider<T> {
        T create();
    }
}
