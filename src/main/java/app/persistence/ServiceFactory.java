/*
 * An InstanceProvider whose get builds a different object for each kind. Several kinds build a
 * JSON configuration from ConversionFunction(10) and wrap it in a deserializer, a serializer or a
 * converter factory bound to the "application/json" media type. Kinds 5 and 9 build logging
 * interceptors with level NONE. Kinds 2 and 3 return shared static instances after a null check.
 * Every other kind creates new objects on each call.
 */
package app.persistence;

import async.Config;

import dispatchers.Dispatcher;
import dispatchers.Repository;

import logging.InterceptorLogger;

import medialoading.MediaLoader;

import app.concurrent.ConversionFunction;
import app.concurrent.ThemeFactory;

import app.support.AppUtils;

import com.microblink.blinkid.ux.i_2;

import converter.ConverterFactories;

import inject.InstanceProvider;

import httplogging.LogLevel;
import httplogging.LoggingInterceptor;

import jsonconfig.ConversationsConfig;

import jsonfactory.JsonFactory;

import jsonio.KotlinJsonSerializer;

import mediatypes.MediaTypeParser;

public final class ServiceFactory implements InstanceProvider {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    public ServiceFactory(int kind, Object marker) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                ConversationsConfig config0 = JsonFactory.create(new ConversionFunction(10));
                // Kinds 0 and 6 differ only in the second constructor argument, 0 versus 1.
                return new KotlinJsonDeserializer(config0, 0);
            case 1:
                ConversationsConfig config1 = JsonFactory.create(new ConversionFunction(10));
                // Touching the field forces its class to initialize before the media type is parsed.
                MediaTypeParser jsonAdapter1 = MediaLoader.parser;
                // parseMediaTypeOrThrow throws if the string cannot be parsed; kinds 1, 4 and 8
                // build identical converter factories.
                return ConverterFactories.create(config1, AppUtils.parseMediaTypeOrThrow("application/json"));
            case 2:
                Dispatcher dispatcher = Config.defaultDispatcher;
                // Throws if Config.defaultDispatcher has not been set, instead of returning null.
                ThemeFactory.checkNotNull(dispatcher);
                return dispatcher;
            case 3:
                // Reading this static field initializes Config before Repository.INSTANCE is
                // fetched.
                Dispatcher dispatcher1 = Config.defaultDispatcher;
                Repository repository = Repository.INSTANCE;
                ThemeFactory.checkNotNull(repository);
                return repository;
            case 4:
                ConversationsConfig config2 = JsonFactory.create(new ConversionFunction(10));
                MediaTypeParser jsonAdapter2 = MediaLoader.parser;
                return ConverterFactories.create(config2, AppUtils.parseMediaTypeOrThrow("application/json"));
            case 5:
                InterceptorLogger loggerFactory = new InterceptorLogger(5);
                LoggingInterceptor client0 = new LoggingInterceptor(loggerFactory);
                // The level is set before configure runs, so configure sees NONE.
                client0.level = LogLevel.NONE;
                client0.configure();
                return client0;
            case 6:
                ConversationsConfig config3 = JsonFactory.create(new ConversionFunction(10));
                return new KotlinJsonDeserializer(config3, 1);
            case 7:
                // Kind 7 returns the JSON configuration itself, built from i_2(25) instead of
                // ConversionFunction(10).
                return JsonFactory.create(new i_2(25));
            case 8:
                ConversationsConfig config4 = JsonFactory.create(new ConversionFunction(10));
                MediaTypeParser jsonAdapter4 = MediaLoader.parser;
                return ConverterFactories.create(config4, AppUtils.parseMediaTypeOrThrow("application/json"));
            case 9:
                // Kind 9 mirrors kind 5 but gives the interceptor a com.google.gson.internal.b
                // instance as its logger.
                com.google.gson.internal.b interceptor = new com.google.gson.internal.b(5);
                LoggingInterceptor client1 = new LoggingInterceptor(interceptor);
                client1.level = LogLevel.NONE;
                client1.configure();
                return client1;
            // Any kind outside 0 to 9 builds a KotlinJsonSerializer.
            default:
                ConversationsConfig config5 = JsonFactory.create(new ConversionFunction(10));
                return new KotlinJsonSerializer(config5, 0);
        }
    }
}
