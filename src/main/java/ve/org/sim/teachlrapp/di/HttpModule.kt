/*
 * Builds the networking stack as a Koin module: one Gson, one DateFormat, an OkHttp client
 * carrying a header interceptor, and a Retrofit instance that creates each remote service
 * interface. Koin matches each get() by type. The header interceptor takes OrganizationStorage and
 * UserDao from outside this module. The client and Gson feed Retrofit, and every service is
 * created from that single Retrofit. The flavor picks the API host.
 */
package ve.org.sim.teachlrapp.di

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ve.org.sim.teachlrapp.Flavors
import ve.org.sim.teachlrapp.http.HeaderInterceptor
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.remote.AuthService
import ve.org.sim.teachlrapp.model.remote.CareerService
import ve.org.sim.teachlrapp.model.remote.CategoryService
import ve.org.sim.teachlrapp.model.remote.CourseService
import ve.org.sim.teachlrapp.model.remote.FileService
import ve.org.sim.teachlrapp.model.remote.OrganizationService
import ve.org.sim.teachlrapp.model.repository.company.OrganizationStorage

private const val CONNECT_TIMEOUT_IN_SECS: Int = 30
/**
 * Shared by the Gson and the DateFormat singletons, so changing it changes both JSON date handling
 * and the formatter.
 */
const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
private const val READ_TIMEOUT_IN_SECS: Int = 120
private const val WRITE_TIMEOUT_IN_SECS: Int = 120

/**
 * Each single is built once, on first request, and its instance is reused. Declaration order does
 * not matter because Koin resolves dependencies by type.
 */
val httpModule = module {
    single { provideGson() }
    single { provideDateFormat() }
    single { provideHeaderInterceptor(get(), get()) }
    single { provideHttpClient(get()) }
    single { provideRetrofit(get(), get()) }
    single { provideOrganizationService(get()) }
    single { provideCourseService(get()) }
    single { provideAuthService(get()) }
    single { provideCategoryService(get()) }
    single { provideCareerService(get()) }
    single { provideFileService(get()) }
}

/**
 * Java system property naming a server on this machine (e.g. http://127.0.0.1:8080) that gets
 * every request of the app's client, with its path kept. Unset, the hosts in the code are used.
 */
const val API_URL_PROPERTY = "teachlr.api.url"

var TEACHLR_DOMAIN_PART = if (Flavors.isWorklr()) "worklr.com" else "teachlr.com"
val HOST_URL = "https://api.$TEACHLR_DOMAIN_PART/api/mobile/"

/**
 * Maps a property like createdAt to the JSON key created_at, both when reading and when writing.
 */
private fun provideGson(): Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .setDateFormat(DATE_FORMAT)
    .create()

private fun provideDateFormat(): DateFormat {
    // Locale.US keeps month and digit output independent of the device locale.
    val result =  SimpleDateFormat(DATE_FORMAT, Locale.US)
    result.timeZone = TimeZone.getTimeZone("UTC")
    return result
}

private fun provideHeaderInterceptor(organizationStorage: OrganizationStorage, userDao: UserDao): HeaderInterceptor = HeaderInterceptor(organizationStorage, userDao, TEACHLR_DOMAIN_PART)

private fun provideHttpClient(headerInterceptor: HeaderInterceptor): OkHttpClient {
    // Interceptors run in the order they are added. The logging interceptor therefore sees each
    // request before HeaderInterceptor adds its headers. At level NONE it logs nothing.
    val client = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
        .addInterceptor(headerInterceptor)
        .addInterceptor(Interceptor { chain -> chain.proceed(toApiUrl(chain.request())) })
        .connectTimeout(CONNECT_TIMEOUT_IN_SECS.toLong(), TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT_IN_SECS.toLong(), TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT_IN_SECS.toLong(), TimeUnit.SECONDS)
        .build()

    return client
}

/** [url] sent where the app's client would send it, for the downloads that open their own connection. */
fun toApiUrl(url: String): String = url.toHttpUrlOrNull()?.let { toApiUrl(Request.Builder().url(it).build()).url.toString() } ?: url

private fun toApiUrl(request: Request): Request {
    val target = System.getProperty(API_URL_PROPERTY)?.toHttpUrlOrNull() ?: return request
    val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
    return request.newBuilder().url(url).build()
}

private fun provideRetrofit(httpClient: OkHttpClient, gson: Gson): Retrofit {
    // The converter uses the shared Gson, so its naming policy applies to every request and
    // response body. The Rx adapter lets service methods return RxJava2 types.
    val retrofit = Retrofit.Builder()
        .baseUrl(HOST_URL)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    return retrofit
}

private fun provideOrganizationService(retrofit: Retrofit): OrganizationService = retrofit.create(OrganizationService::class.java)

private fun provideCourseService(retrofit: Retrofit): CourseService = retrofit.create(CourseService::class.java)

private fun provideAuthService(retrofit: Retrofit): AuthService = retrofit.create(AuthService::class.java)

private fun provideCategoryService(retrofit: Retrofit): CategoryService = retrofit.create(CategoryService::class.java)

private fun provideCareerService(retrofit: Retrofit): CareerService = retrofit.create(CareerService::class.java)

private fun provideFileService(retrofit: Retrofit): FileService = retrofit.create(FileService::class.java)
