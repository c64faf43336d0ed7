/*
 * Mutable holder for one String that any code may read or replace.
 */
package model.text;

public final class TextHolder {
    public String text;
}
