package cn.norvavio.logging;

/**
 * 获取某个类型的对象(取决于对应的实现)
 * 
 * @param <T>
 */
public interface Provider<T> {
    /** Gets a instance of a certain kind of object. */
    T get();
}
