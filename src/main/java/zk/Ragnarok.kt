/*
 * Exposes the objects the O2O chat screen needs through component.provider and component.session,
 * as one process-wide object. The image loader and the session user are read again on each access,
 * so they follow later changes. The O2O presenter and the date repository are created once with
 * the object.
 */
package zk

import com.solrarel.ragnarok.domain.o2oChat.O2OPresenter
import com.syletia.panamera.domain.users.common.entity.User
import di.AppComponent
import hl.DateResourcesRepository
import imageloader.ImageLoader
import imageloader.ImageLoaderProvider
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/** The chat SDK's component as its O2O screen reads it: the app's image loader, dates, the O2O banner and the session. */
object Ragnarok {

    val component = Component()

    class Component {
        val provider = Provider()
        val session = Session()
    }

    class Provider {
        val imageLoader: ImageLoader
            get() = ImageLoaderProvider.INSTANCE.imageLoader

        val o2oPresenter = O2OPresenter()

        val dateResourcesRepository: DateResourcesRepository = object : DateResourcesRepository {
            override val currentDate: Date
                get() = Date()

            override fun addDays(date: Date, days: Int): Date =
                Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_YEAR, days) }.time

            // Formats only the time of day in the locale's short style, such as 14:05 or 2:05 PM;
            // the date part is dropped.
            override fun formatDate(timeMillis: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timeMillis))
        }
    }

    /** The logged-in user. */
    class Session {
        val user: User
            get() = AppComponent.Instances.userSessionRepository().value.loggedUser
    }
}
