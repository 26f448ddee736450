/*
 * Non-generic list of Warning, usable as a class literal for responses.
 */
package pl.fenbenex.jakopowietrzawpolsce.models.lists;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.models.Warning;

public class WarningList extends ArrayList<Warning> {
}
