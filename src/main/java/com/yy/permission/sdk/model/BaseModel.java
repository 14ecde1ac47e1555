/*
 * Empty base class with no fields or methods of its own.
 */
package com.yy.permission.sdk.model;

public class BaseModel {
}
