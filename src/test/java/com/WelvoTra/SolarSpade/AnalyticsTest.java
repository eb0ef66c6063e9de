/*
 * Calls every analytics entry point once with fixed arguments. It compares the event names and
 * parameter maps logged under "FirebaseAnalytics" with the expected text, in call order.
 */
package com.WelvoTra.SolarSpade;

import static com.WelvoTra.SolarSpade.FirebaseNativeGameLoaderActivity.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class AnalyticsTest extends LaunchedApp {
    @Test
    public void eachGameEventIsLoggedWithItsParametersAndCollectionOff() {
        FALogEarnVirtualCurrency("spades", 5);
        FALogLevelUp("Ace", 2);
        FALogPostScore("Ace", 2, 900);
        FALogSpendVirtualCurrency("shield", "spades", 3);
        FALogTutorialBegin();
        FALogTutorialComplete();
        FALogUnlockAchievement("first");
        FALogViewItem("i1", "bomb", "weapons", 1.5, "USD", 2.5);
        FALogViewItemList("weapons");
        FALogSelectItem("item", "i1");
        FALogLogIn();
        FALogGameBegin("Ace", 2, "m", "s", "sh", "b", "w1", "w2", "w3", "w4", "w5");
        FALogGameComplete("Ace", 2, "m", "s", "sh", "b", "w1", "w2", "w3", "w4", "w5", "won");
        FALogCharacterDeath("Ace", 2, "m", 1.0, 2.0, 3.0);
        FALogLogOut();

        // These are shared pieces of the expected game_begin and game_complete lines. Parameters
        // appear sorted by key, so bomb comes first and the weapon slots last. Shield and ship
        // fall between them, and for completion outcome too.
        String game = "bomb=b, character=Ace, level=2, map=m, ";
        String slots = ", wp_slot_1=w1, wp_slot_2=w2, wp_slot_3=w3, wp_slot_4=w4, wp_slot_5=w5";
        // Each logged line carries a " (collection off)" suffix, stripped here so only name and
        // parameters are compared. Note that the select-item call is expected to log
        // select_content with content_type and item_id.
        assertEquals(List.of(
                "earn_virtual_currency {value=5, virtual_currency_name=spades}",
                "level_up {character=Ace, level=2}",
                "post_score {character=Ace, level=2, score=900}",
                "spend_virtual_currency {item_name=shield, value=3, virtual_currency_name=spades}",
                "tutorial_begin {}",
                "tutorial_complete {}",
                "unlock_achievement {item_name=first}",
                "view_item {currency=USD, item_category=weapons, item_id=i1, item_name=bomb, price=1.5, value=2.5}",
                "view_item_list {item_category=weapons}",
                "select_content {content_type=item, item_id=i1}",
                "login {}",
                "game_begin {" + game + "shield=sh, ship=s" + slots + "}",
                "game_complete {" + game + "outcome=won, shield=sh, ship=s" + slots + "}",
                "character_death {character=Ace, level=2, map=m, posX=1.0, posY=2.0, posZ=3.0}",
                "logout {}"), logs("FirebaseAnalytics").stream().map(m -> m.replace(" (collection off)", "")).toList());
        // The count of 15 equals the number of calls above, so every logged event must carry the
        // suffix.
        assertEquals(15, logs("FirebaseAnalytics").stream().filter(m -> m.endsWith(" (collection off)")).count());
    }
}
