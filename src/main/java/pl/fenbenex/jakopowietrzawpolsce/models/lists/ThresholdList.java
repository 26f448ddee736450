/*
 * Non-generic list of Threshold, usable as a class literal for responses.
 */
package pl.fenbenex.jakopowietrzawpolsce.models.lists;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;

public class ThresholdList extends ArrayList<Threshold> {
}
