// Stands in for Hotwire Native's destination, which no registry here serves.
package dev.hotwire.navigation.destinations

import androidx.fragment.app.Fragment

interface HotwireDestination {
    val fragment: Fragment
}
