/*
 * Three navigation kinds with no fields: Enter, Back and Refresh.
 */
package cn.norvavio.clip.commom.beans;

enum NavigationAction {

    Enter,
    Back,
    Refresh
}
