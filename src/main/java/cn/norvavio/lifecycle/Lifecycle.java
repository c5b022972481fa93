/*
 * Declares a prepare and release pair for objects with setup and teardown phases.
 */
package cn.norvavio.lifecycle;

public interface Lifecycle {
    void prepare();
    void release();
}
