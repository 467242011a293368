package alnera.ru.ctv.analytics
