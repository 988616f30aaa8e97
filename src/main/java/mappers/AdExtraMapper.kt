package mappers

import android.os.Bundle
import android.os.Parcelable
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem

/** An ad as a gallery's extra: the ad under "ad_item". */
class AdExtraMapper {

    fun map(adItem: AdItem): Parcelable = Bundle().apply { putSerializable("ad_item", adItem) }
}
