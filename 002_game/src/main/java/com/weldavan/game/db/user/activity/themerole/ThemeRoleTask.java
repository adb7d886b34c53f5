/*
 * Declares ThemeRoleTask, an empty class with no members.
 */
package com.weldavan.game.db.user.activity.themerole;

public class ThemeRoleTask {
}
