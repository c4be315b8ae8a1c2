/*
 * Coroutine body that stores a batch of fetched RSS items under one category. Each RssItem is
 * turned into a NewDataInfo together with the category. The whole batch goes to the controller's
 * insertNews in one call, and the returned count is logged under the "NewsData" tag.
 */
package news;

import app.compose.CommonUtilsKt;
import app.database.entity.NewDataInfo;
import net.galrotec.RssItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController$fetchNewsFromRss$2$1$1", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class InsertFetchedNews extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final List<RssItem> $newsItems;
    public final String $category;

    // Parameters come category first, while the fields are assigned items first. h passes them
    // back in constructor order.
    public InsertFetchedNews(String category, List<RssItem> newsItems, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$newsItems = newsItems;
        this.$category = category;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new InsertFetchedNews(this.$category, this.$newsItems, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InsertFetchedNews) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        NewsDao controller = NewsDataController.getController();
        List<RssItem> list = this.$newsItems;
        String category = this.$category;
        // Presized list holding one converted entry per RSS item, in input order.
        ArrayList arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.s0(list, 10));
        for (RssItem rssItem : list) {
            // Every item is paired with the same category captured at launch.
            arrayList.add(androidx.appcompat.widget.l_2.N(rssItem, category));
        }
        NewDataInfo[] newDataInfoArr = (NewDataInfo[]) arrayList.toArray(new NewDataInfo[0]);
        // All entries go in a single insertNews call. An empty item list still calls it, with zero
        // entries.
        int insertNews = controller.insertNews((NewDataInfo[]) Arrays.copyOf(newDataInfoArr, newDataInfoArr.length));
        // The count is appended with no separator: 5 inserted rows logs "fetchNewsFromRss->
        // insertCount5".
        CommonUtilsKt.logInfoIfEnabled("fetchNewsFromRss-> insertCount" + insertNews, "NewsData");
        return kotlin.Unit.a;
    }
}
