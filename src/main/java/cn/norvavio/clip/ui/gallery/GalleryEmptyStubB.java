package cn.norvavio.clip.ui.gallery;

/* package */class GalleryEmptyStubB {
}
