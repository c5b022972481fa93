/*
 * Holds one process-wide mutable switch, off by default, in a static field.
 */
package cn.norvavio.model;

public class FeatureFlags {
    public static boolean enabled = false;
}
