/*
 * Mutable holder for FloatWindow's top-left position and size, shared package-wide.
 */
package cn.norvavio.clip.commom.beans;

class WindowPosition {
    int x; //x location of FloatWindow top-left point
    int y; //y location ot FloatWindow top-left point
    int width; //width of FloatWindow
    int height; //height of FLoatWindow
}
