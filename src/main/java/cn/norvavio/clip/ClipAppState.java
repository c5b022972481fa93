/*
 * Type of ClipApp's public field state. The app keeps no state in it: nothing sets or reads the
 * field.
 */
package cn.norvavio.clip;

public class ClipAppState {
}
