/*
 * Closes the set of projects to three singleton objects, each supplying a fixed lowercase name, so
 * a when-expression over Project can be exhaustive.
 */
package alnera.ru.common.domain.models.push

sealed interface Project {
    val name: String
    data object Lime : Project {
        override val name: String = "lime"
    }

    data object Pix : Project {
        override val name: String = "pix"
    }

    data object Ctv : Project {
        override val name: String = "ctv"
    }
}
