package alnera.ru.ctv.Adapters

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes

/**
 * The region names of the settings spinner, slot 0 being "no region"; [resource] is the layout of
 * the closed spinner (light or night), whose root is the text view.
 */
class UserRegionAdapter(
    context: Context,
    @LayoutRes resource: Int,
    regions: Array<String?>
) : ArrayAdapter<String?>(context, resource, regions)
