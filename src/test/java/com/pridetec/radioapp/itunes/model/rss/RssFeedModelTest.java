/*
 * Parses small RSS documents from memory and checks the channel fields, how each item becomes a
 * playable model, and what a document with no channel gives.
 */
package com.pridetec.radioapp.itunes.model.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pridetec.radioapp.model.RadioModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RssFeedModelTest {

    @Test
    public void feedGivesChannelAndPlayableEpisodes() throws Exception {
        String xml = "<rss xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel><title>Show</title><link>https://example.com</link>"
                + "<itunes:author>Ann</itunes:author><item><title>One</title><itunes:duration>95</itunes:duration>"
                + "<enclosure url=\"http://x/1.mp3\"/></item><item><title>Two</title><itunes:duration>1:02:03</itunes:duration>"
                + "<enclosure url=\"http://x/2.mp3\"/></item><item><title>Text only</title></item></channel></rss>";
        RssChannelModel channel = RssFeedModel.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getChannel();
        assertEquals("https://example.com", channel.getLink());
        assertEquals("Ann", channel.getITunesAuthor());
        // The artist comes from the show title passed first, not from the author.
        RadioModel one = channel.getItemModels().get(0).convertToRadioModel("Show", "Ann", null);
        // A bare number is seconds: 95 gives 95000 ms.
        assertEquals(95000, one.getDuration());
        assertEquals("Show", one.getArtist());
        // Hours form: 1:02:03 is 3600 + 120 + 3 = 3723 s, so 3723000 ms.
        assertEquals(3723000, channel.getItemModels().get(1).convertToRadioModel("Show", "Ann", null).getDuration());
        assertNull("no enclosure, nothing to play", channel.getItemModels().get(2).convertToRadioModel("Show", "Ann", null));
        // Text that is not a duration gives 0 rather than an error.
        assertEquals(0, RssItemModel.parseDuration("soon"));
    }

    @Test
    public void documentWithoutChannelHasNone() throws Exception {
        // An rss root with no channel element gives a null channel, not an empty one.
        assertNull(RssFeedModel.parse(new ByteArrayInputStream("<rss version=\"2.0\"></rss>".getBytes(StandardCharsets.UTF_8))).getChannel());
    }
}
