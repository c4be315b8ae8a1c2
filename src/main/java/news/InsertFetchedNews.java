package news;

import app.compose.CommonUtilsKt;
import app.database.entity.NewDataInfo;
import net.galrotec.RssItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@or.e_2(c = "com.raldanor.news.NewsDataController$fetchNewsFromRss$2$1$1", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class InsertFetchedNews extends or.i_2 implements vr.p_2 {
    public final List<RssItem> $newsItems;
    public final String $category;

    public InsertFetchedNews(String category, List<RssItem> newsItems, mr.d_2 continuation) {
        super(continuation, 2);
        this.$newsItems = newsItems;
        this.$category = category;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        // Copies both captured values into each new instance, so every run inserts the same items
        // under the same category.
        return (mr.d_2<ir.a0_2>) (mr.d_2) new InsertFetchedNews(this.$category, this.$newsItems, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InsertFetchedNews) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        NewsDao controller = NewsDataController.getController();
        List<RssItem> list = this.$newsItems;
        String category = this.$category;
        ArrayList arrayList = new ArrayList<>(jr.p_2.s0(list, 10));
        for (RssItem rssItem : list) {
            // Every element added here must be a NewDataInfo, or the array cast below fails. Input
            // order is kept.
            arrayList.add(androidx.appcompat.widget.l_2.N(rssItem, category));
        }
        NewDataInfo[] newDataInfoArr = (NewDataInfo[]) arrayList.toArray(new NewDataInfo[0]);
        // An empty item list still reaches insertNews, as a zero-length array. The copy hands the
        // DAO its own array.
        int insertNews = controller.insertNews((NewDataInfo[]) Arrays.copyOf(newDataInfoArr, newDataInfoArr.length));
        // No separator before the count, so a return of 3 logs "fetchNewsFromRss-> insertCount3".
        CommonUtilsKt.logInfoIfEnabled("fetchNewsFromRss-> insertCount" + insertNews, "NewsData");
        return ir.a0_2.a;
    }
}
