/*
 * An empty final class: it has no members and holds no state.
 */
package com.zalmelor.customerapp.main.model;

public final class PlaceholderThree {

}
