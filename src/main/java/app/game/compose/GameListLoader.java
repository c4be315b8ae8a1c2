/*
 * Coroutine body that returns the game catalogue. The first time it runs against an empty shared
 * GameDataManager list, it fills that list with six built-in entries. Each entry carries an id, a
 * title, two drawable icons, a play address, a null field and a flag. create builds a fresh copy
 * of the lambda for each start, invoke runs it at once with Unit, and invokeSuspend does all the
 * work without suspending.
 */
package app.game.compose;

import com.raldanor.game.GameDataManager;
import com.raldanor.musicplayer.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import game.ui.UIGameInfo;

@DebugMetadata(c = "com.raldanor.game.GameDataManager$loadGameList$2", f = "GameDataManager.kt", l = {}, m = "invokeSuspend")
public final class GameListLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public GameListLoader(Continuation<? super GameListLoader> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GameListLoader((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GameListLoader) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result holds a failure, before the list is touched.
        ResultKt.throwOnFailure(result);
        ArrayList<UIGameInfo> gameList = GameDataManager.gameList;
        // Seeding happens only on an empty list, so a second call returns the same six entries
        // instead of adding six more.
        if (gameList.isEmpty()) {
            try {
                gameList.add(new UIGameInfo(7, "Chop.Io", R.drawable.icon_game_chop_io_v, R.drawable.icon_game_chop_io, "https://indigo.minigame.vip/game/chop-io/play", null, false));
                gameList.add(new UIGameInfo(164, "Run The Hospital", R.drawable.icon_game_run_the_hospital_v, R.drawable.icon_game_run_the_hospital, "https://indigo.minigame.vip/game/run-the-hospital/play", null, false));
                gameList.add(new UIGameInfo(177, "Extreme Truck", R.drawable.icon_game_extreme_truck_v, R.drawable.icon_game_extreme_truck, "https://fun.abgamego.com/h5game/extreme-truck/index.html", null, true));
                gameList.add(new UIGameInfo(176, "Cricket World Cup", R.drawable.icon_game_cricket_world_cup_v, R.drawable.icon_game_cricket_world_cup, "https://fun.abgamego.com/h5game/cricket-world-cup/index.html", null, true));
                gameList.add(new UIGameInfo(197, "Bird Puzzle", R.drawable.icon_game_bird_puzzle_v, R.drawable.icon_game_bird_puzzle, "https://heygame.club/play/bird-sort-puzzle/index.html", null, false));
                gameList.add(new UIGameInfo(145, "Egg Adventure", R.drawable.icon_game_egg_adventure_v, R.drawable.icon_game_egg_adventure, "https://indigo.minigame.vip/game/egg-adventure/play", null, false));
            } catch (Throwable th) {
                // A throw while adding is caught here, so the entries added before it stay and the
                // list is still returned below.
                ResultKt.createFailure(th);
            }
        }
        // Returns a separate read-only copy, so callers never see later changes to the shared
        // list; an empty list gives an empty copy.
        return CollectionsKt.toList(GameDataManager.gameList);
    }
}
