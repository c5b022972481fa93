/*
 * Declares an empty package-private class that has no members or behavior.
 */
package cn.norvavio.clip.commom.beans;

class EmptyStub {
}
