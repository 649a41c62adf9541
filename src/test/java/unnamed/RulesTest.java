/*
 * Checks three rules with fixed inputs: the title read from ICY stream metadata, millisecond
 * durations as text, and moving through the shared PlayerManager list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pridetec.radioapp.model.RadioModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void icyMetadataGivesTitleAndArtist() {
        assertNull(StreamMetadata.parseTitle("StreamUrl='x';"));
        // Only the StreamTitle value is kept; the StreamUrl field and the trailing NUL padding are
        // dropped.
        assertEquals("A - B - Live", StreamMetadata.parseTitle("StreamTitle='A - B - Live';StreamUrl='';\0\0"));
        // Split at the first " - ": the part before it becomes the subtitle and the rest, later
        // separators included, the title.
        StreamMetadata.TrackInfo info = StreamMetadata.toTrackInfo("A - B - Live");
        assertEquals("B - Live", info.title);
        assertEquals("A", info.subtitle);
        info = StreamMetadata.toTrackInfo("Jingle");
        assertEquals("Jingle", info.title);
        assertNull(info.subtitle);
    }

    @Test
    public void durationsShowHoursFromOneHour() {
        // 59999 ms is 59.999 s and shows as 00:59, so seconds are cut, not rounded.
        assertEquals("00:59", PluralFormatter.formatDuration(59999));
        assertEquals("59:59", PluralFormatter.formatDuration(3599000));
        // From one hour on, hours are added in front without padding.
        assertEquals("1:02:03", PluralFormatter.formatDuration(3723000));
    }

    @Test
    public void playlistWrapsBothWaysAndKeepsItsItemWhenAnotherGoes() {
        List<RadioModel> radios = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            radios.add(new RadioModel(i, "R" + i, null, "file:/r" + i, null));
        }
        PlayerManager manager = PlayerManager.instance();
        manager.setStation(new ArrayList<>(radios));
        // The list starts on its first radio, so stepping back from id 1 wraps to id 3.
        manager.moveBy(-1);
        assertEquals(3, manager.getCurrentModel().getId());
        manager.moveBy(1);
        assertEquals(1, manager.getCurrentModel().getId());
        manager.select(radios.get(2));
        manager.removeModel("file:/r1");
        assertEquals(3, manager.getCurrentModel().getId());
        manager.clear();
        assertEquals(false, manager.moveBy(1));
    }
}
