/*
 * Fetches sample answers from the content server and checks that each entity's static parse method
 * turns the bytes into the expected fields. The get helper fills a MessageFormat pattern in which
 * {0} always takes Constant.BASE_URL_STRING, so the arguments a test passes start at {1}.
 */
package com.selnevo.app59;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnevo.app59.entity.AdType;
import com.selnevo.app59.entity.AdVersion;
import com.selnevo.app59.entity.MNew;
import com.selnevo.app59.entity.MPart;
import com.selnevo.app59.entity.MPictureList;
import com.selnevo.app59.entity.Topic;
import com.selnevo.app59.http.HttpClients;

import org.junit.Test;

import java.text.MessageFormat;
import java.util.ArrayList;

/** The entities parse what the content server sends. */
public class EntityTest extends AppTest {

	static byte[] get(String pattern, Object... args) {
		// all is one slot longer than args: index 0 holds the base URL and args follow shifted by
		// one, so get(p, "201") formats p with {0}=base and {1}="201".
		Object[] all = new Object[args.length + 1];
		all[0] = Constant.BASE_URL_STRING;
		System.arraycopy(args, 0, all, 1, args.length);
		return HttpClients.doGetBytes(MessageFormat.format(pattern, all));
	}

	@Test
	public void itemsListsAndDetails() {
		ArrayList<MNew> news = MNew.parseMNews(get(Constant.GET_NEWS_BY_PAGE, "2", "20", "1", "", "59", ""));
		assertEquals(2, news.size());
		assertEquals("102", news.get(0).getId());
		assertEquals(2, news.get(0).getPicStrings().size());
		assertTrue(news.get(0).getPicStrings().get(0).startsWith("http://127.0.0.1:8059/files/"));
		MPictureList pictures = MPictureList.parseMPictureList(get(Constant.GET_PICTURES_DETAILS, "201"));
		assertEquals("海边风景", pictures.getPicture().getT());
		assertEquals(3, pictures.getPicStrings().size());
		assertEquals("2", MPart.parseParts(get(Constant.GET_PART_DETAILS, "602")).get(0).getField1());
		// An id with no item gives an empty list, not null.
		assertTrue(MNew.parseMNews(get(Constant.GET_NEWS_DETAILS, "999")).isEmpty());
	}

	@Test
	public void topicsAdTypeAndVersion() {
		ArrayList<Topic> topics = Topic.parseTopics(get(Constant.GET_CATEGORY_BY_TOPICID, "59", "app59", "1"));
		assertEquals("国内", topics.get(0).getName());
		assertEquals("true", topics.get(0).getRss());
		assertEquals("1", AdType.parseAdType(get(Constant.GET_ANDROID_AD, "59")).getShowType());
		assertEquals("2", AdVersion.parseAdVersion(get(Constant.GET_ANDROID_HAVE_AD_VERSION, "59")).getAndroidHaveAdVersion());
		// Null input still gives an object: AdType falls back to showType "0", while AdVersion
		// leaves its version null.
		assertEquals("0", AdType.parseAdType(null).getShowType());
		assertNull(AdVersion.parseAdVersion(null).getAndroidHaveAdVersion());
	}
}
