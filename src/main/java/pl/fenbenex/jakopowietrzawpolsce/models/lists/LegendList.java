/*
 * Non-generic list of Legend, usable as a class literal for responses.
 */
package pl.fenbenex.jakopowietrzawpolsce.models.lists;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.models.Legend;

public class LegendList extends ArrayList<Legend> {
}
