package alnera.ru.ctv.Advert.Managment.LimeBanners.banners
