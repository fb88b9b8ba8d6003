/*
 * Declares an empty final class with no fields or methods.
 */
package com.melvirex.lenovo.notification;

public final class NotificationUtil {
}
