/*
 * Static access points for the drift-bottle data layer: each method returns its repository's
 * singleton, so callers such as DriftBottleConnImpl share one FeatureRepository, BottleRepository
 * and UserRepository.
 */
package com.torbedor.iReader.plugin_social.data;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleRepository;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureRepository;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.user.UserRepository;

public class DataProvider {

    public static FeatureSource provideFeatureSource() {
        return FeatureRepository.getInstance();
    }

    public static BottleSource provideBottleSource() {
        return BottleRepository.getInstance();
    }

    public static UserRepository provideUserRepository() {
        return UserRepository.getInstance();
    }

}
