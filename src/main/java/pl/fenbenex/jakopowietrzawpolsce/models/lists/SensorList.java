/*
 * Non-generic list of Sensor, usable as a class literal for responses.
 */
package pl.fenbenex.jakopowietrzawpolsce.models.lists;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.models.Sensor;

public class SensorList extends ArrayList<Sensor> {
}
