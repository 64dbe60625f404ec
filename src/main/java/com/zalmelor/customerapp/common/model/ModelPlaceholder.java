/*
 * An empty final class with no fields, methods or constructors.
 */
package com.zalmelor.customerapp.common.model;

@SuppressWarnings("unused")
public final class ModelPlaceholder {
}
