package viewmodel

import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.testDrive.DistanceLimit
import com.solrarel.ragnarok.domain.entity.testDrive.TestDriveFees
import retrofit2.http.GET
import retrofit2.http.Query
import unnamed.ApiProvider

/** The home test drive's service: what a seller's home test drive offers, the place at a point, places by name. */
interface HomeTestDriveApi {

    /** The offer's title, benefits, fees, and the hour it starts. */
    class Details(val title: String = "", val benefits: List<String> = emptyList(), val fees: TestDriveFees = TestDriveFees(),
                  val startTime: String = "")

    /** The place at a point, and whether it lies beyond the offer's distance from the showroom. */
    class Place(val center: Center = Center(), val outside: Boolean = false, val limit: DistanceLimit = DistanceLimit())

    @GET("testdrive/home")
    suspend fun details(@Query("sellerId") sellerId: String): Details

    @GET("testdrive/home/place")
    suspend fun place(@Query("sellerId") sellerId: String, @Query("lat") lat: Double, @Query("lng") lng: Double): Place

    @GET("testdrive/home/places")
    suspend fun places(@Query("q") query: String): List<Center>

    companion object {
        fun create(): HomeTestDriveApi = ApiProvider.getInstance().panameraRetrofit.create(HomeTestDriveApi::class.java)
    }
}
