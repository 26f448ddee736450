/*
 * Holds one news item read from JSON, with unknown properties ignored; createDate is treated as
 * epoch milliseconds and formatted on demand.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class News {
    @JsonProperty("id")
    public long newsId;

    @JsonProperty("link")
    public String link;

    @JsonProperty("contentId")
    public long contentId;

    @JsonProperty("content")
    public String content;

    @JsonProperty("header")
    public String newsHeader;

    @JsonProperty("createDate")
    public long createDate;

    /**
     * Builds a new SimpleDateFormat per call from the caller's pattern, so it uses the default
     * locale and time zone; an invalid pattern throws IllegalArgumentException.
     */
    public String getDataString(final String dateFormat) {
        Date date = new Date(createDate);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }
}
