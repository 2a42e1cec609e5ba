/*
 * Package-private class with no members, so it has no behavior.
 */
package com.lantabex;

class NativeListAdapter {
}
