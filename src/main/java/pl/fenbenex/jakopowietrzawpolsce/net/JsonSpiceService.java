/*
 * Spice service that backs the request classes. It builds a cache manager that persists results as
 * JSON through Jackson. It also builds a RestTemplate that can turn JSON responses into the model
 * and list classes the requests name. Each request reaches that template through getRestTemplate
 * inside loadDataFromNetwork.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import android.app.Application;
import android.util.Log;

import com.octo.android.robospice.SpringAndroidSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.springandroid.json.jackson.JacksonObjectPersisterFactory;

import java.util.List;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class JsonSpiceService extends SpringAndroidSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) {
        CacheManager cacheManager = new CacheManager();
        try {
            JacksonObjectPersisterFactory jacksonObjectPersisterFactory = new JacksonObjectPersisterFactory(application);
            cacheManager.addPersister(jacksonObjectPersisterFactory);
        } catch (CacheCreationException e) {
            // If the persister cannot be created, the error is only logged and a cache manager
            // without it is returned, so the service still starts.
            Log.e("createCacheManager", e.getMessage());
        }
        return cacheManager;
    }

    @Override
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
        List<HttpMessageConverter<?>> listHttpMessageConverters = restTemplate
                .getMessageConverters();
        // The Jackson converter is appended after the defaults rather than replacing them, so
        // earlier converters still win for the types they can read.
        listHttpMessageConverters.add(jsonConverter);
        restTemplate.setMessageConverters(listHttpMessageConverters);
        return restTemplate;
    }
}
