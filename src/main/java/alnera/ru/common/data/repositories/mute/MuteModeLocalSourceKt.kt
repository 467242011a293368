package alnera.ru.common.data.repositories.mute
