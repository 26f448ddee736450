/*
 * Non-generic list of Station, usable as a class literal for responses.
 */
package pl.fenbenex.jakopowietrzawpolsce.models.lists;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.models.Station;

public class StationList extends ArrayList<Station> {
}
