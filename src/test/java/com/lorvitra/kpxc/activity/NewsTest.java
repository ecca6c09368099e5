/*
 * Checks the News screen's message cards against the service. The first load shows the three
 * newest messages, pulling the list adds the next older one at the top, and a news title opens
 * WebViewForAbout on that item's link. Cards loaded while online are stored, and a later screen
 * shows them, or finds older ones on a pull, when the service is stopped. Every test starts from
 * firstPage, which waits until the first three cards are in.
 */
package com.lorvitra.kpxc.activity;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Rule
	public TestSupport.Server server = new TestSupport.Server();

	/**
	 * The service returns at most three messages per request, so three cards mean the first page
	 * is in.
	 */
	private static News firstPage() throws Exception {
		final News news = Robolectric.buildActivity(News.class).setup().get();
		waitFor(() -> news.mCards.size() == 3);
		return news;
	}

	@Test
	public void cardsLoadPullAddsOlderPageAndTapOpensLink() throws Exception {
		News news = firstPage();
		assertEquals(0, news.mCards.get(0).type);
		assertEquals("停电检修", news.mCards.get(0).getDescription());
		assertEquals(1, news.mCards.get(1).type);
		assertEquals(3, news.mCards.get(1).getSubCards().size());
		ListView list = (ListView) news.findViewById(R.id.ListView);
		// Pulling asks for the page before the oldest shown card. The count going from three to
		// four, with the new card at index 0, shows that older cards go to the top.
		TestSupport.pull(list);
		waitFor(() -> news.mCards.size() == 4);
		assertEquals("旧闻一", news.mCards.get(0).getDescription());

		// Adapter positions count the list's header views, so the header count is added to reach
		// the third card; its first title opens the linked page.
		View card = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		card.findViewById(R.id.News_Title1).performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewForAbout.class.getName(), intent.getComponent().getClassName());
		// The started intent is replayed into a real WebViewForAbout to check which URL that
		// screen loads.
		WebViewForAbout page = Robolectric.buildActivity(WebViewForAbout.class, intent).setup().get();
		assertEquals("http://app.example:9100/news/4.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void storedCardsShowWhenServerIsDown() throws Exception {
		// The first screen stores the cards it loaded, and finishing it leaves that storage for
		// the next screen.
		firstPage().finish();
		server.service.stop();
		// With the service down, the three cards can only come from what the first screen stored.
		News offline = Robolectric.buildActivity(News.class).setup().get();
		waitFor(() -> offline.mCards.size() == 3);
		assertEquals("电梯维护", offline.mCards.get(2).getDescription());
	}

	@Test
	public void pullWhileServerIsDownAddsStoredOlderCardsAtTheTop() throws Exception {
		// An online pull first stores the older card as well, so the offline pull below can find
		// it.
		News stored = firstPage();
		TestSupport.pull((ListView) stored.findViewById(R.id.ListView));
		waitFor(() -> stored.mCards.size() == 4);
		stored.finish();
		News news = firstPage();
		server.service.stop();
		TestSupport.pull((ListView) news.findViewById(R.id.ListView));
		waitFor(() -> news.mCards.size() == 4);
		assertEquals("旧闻一", news.mCards.get(0).getDescription());
		// The third card of the first page moves to index 3 once the older card is put ahead of
		// it.
		assertEquals("电梯维护", news.mCards.get(3).getDescription());
	}
}
