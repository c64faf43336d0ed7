/*
 * A PostBodyParser subclass with a mutable item list that is empty at creation.
 */
package app.settings;

import java.util.ArrayList;

import app.measure.PostBodyParser;

public final class ItemsState extends PostBodyParser {
    public ArrayList items = new ArrayList();

}
