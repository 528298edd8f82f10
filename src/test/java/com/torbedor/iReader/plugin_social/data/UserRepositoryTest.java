/*
 * Checks that the user tag is checked and then travels with a thrown bottle. The tag "abc" is
 * refused and "66" is kept. Another user who fetches the bottle gets age 66, which maps to the
 * same label RulesTest expects.
 */
package com.torbedor.iReader.plugin_social.data;

import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureRepository;
import com.torbedor.iReader.plugin_social.data.drfitbottle.user.UserRepository;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class UserRepositoryTest extends ServerTestBase {

    @Test
    public void userTagIsStoredAndShownOnThrownBottles() {
        UserRepository users = DataProvider.provideUserRepository();
        login("tagged");
        users.setUserTag("1", "abc").test().awaitDone(10, TimeUnit.SECONDS).assertError(Throwable.class);
        users.setUserTag("1", "66").test().awaitDone(10, TimeUnit.SECONDS).assertComplete();
        value(DataProvider.provideBottleSource().createBottle("有标签", "b1", "书", "章", "airing", "read"));

        login("reader");
        int age = value(DataProvider.provideBottleSource().fetchBottle("reader", "", "1")).data.age;
        assertEquals("00后", FeatureRepository.ageToShowText(age));
    }
}
