/*
 * Declares an empty package-private class that has no members.
 */
package com.quavirel.tchat.pay.adapter;

class EmptyStubOne {
}
