/*
 * Non-generic list of News, usable as a class literal for responses.
 */
package pl.fenbenex.jakopowietrzawpolsce.models.lists;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.models.News;

public class NewsList extends ArrayList<News> {
}
